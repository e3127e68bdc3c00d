/*
 * Data-free event type; receivers act on its class alone.
 */
package cn.com.valsavel.module.main.misc;

public class LiveClassClosedEvent {
}
