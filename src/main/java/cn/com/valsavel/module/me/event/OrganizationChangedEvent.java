package cn.com.valsavel.module.me.event;

/**
 * Posted after the user's current organization has been switched and saved. Carries no data.
 */
public class OrganizationChangedEvent {
}
