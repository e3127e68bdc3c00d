/*
 * An event bus over one serialized PublishSubject. post pushes a Message2 to live subscribers, and
 * postSticky also stores the latest message per what code. A subscriber gives an array of what
 * codes and receives messages whose code is in it, including stored sticky messages for those
 * codes. Delivery runs on a per-subscription scheduler or on the bus default, and Builder falls
 * back to Schedulers.io() when none is set. Instances come only from Builder.
 */
package com.valvirex.bus;

import android.log.L;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    /**
     * Serialized, so onNext calls from several threads reach observers one at a time.
     */
    private final Subject<Message2> events;

    /**
     * Holds the most recent sticky message for each what code. A ConcurrentHashMap, because
     * posting and subscribing can happen on different threads.
     */
    private final Map<Integer, Message2> stickyEvents;

    private final Scheduler scheduler;

    private final boolean debug;

    /**
     * When true, subscribe rejects interest arrays that aren't in ascending order.
     */
    private final boolean enforceOrder;

    private RxBus(Scheduler scheduler, boolean debug, boolean enforceOrder) {
        this.scheduler = scheduler;
        this.debug = debug;
        this.enforceOrder = enforceOrder;
        events = PublishSubject.<Message2>create().toSerialized();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public Disposable subscribe(final Integer[] interests, final Consumer<Message2> consumer) {
        return subscribe(interests, consumer, scheduler);
    }

    public Disposable subscribe(final Integer[] interests, final Consumer<Message2> consumer,
            Scheduler consumingScheduler) {
        // verifyOrder throws IllegalArgumentException, for example for {3, 1}.
        if (enforceOrder) {
            verifyOrder(interests);
        }
        Scheduler effectiveScheduler = consumingScheduler;
        if (effectiveScheduler == null) {
            effectiveScheduler = scheduler;
        }
        // stored sticky events of interest are delivered first
        Observable<Message2> stickies = Observable.fromArray(interests)
                .observeOn(effectiveScheduler)
                .filter(stickyEvents::containsKey)
                .map(stickyEvents::get)
                .filter(RxBus::isPresent);
        // Only the live-event Disposable is returned. The sticky Observable completes on its own
        // after emitting the stored messages.
        subscribeTo(consumer, stickies);
        Predicate<Message2> filter =
                msg -> hasInterest(interests, msg);
        return subscribeTo(consumer, observeEvents(filter, effectiveScheduler));
    }

    /**
     * Linear search. The comparison unboxes each element, so a null entry in interests throws
     * NullPointerException.
     */
    private int indexOf(Integer[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A cold stream that first emits the stored sticky for what, if any, and then live messages
     * with that what. concatWith subscribes to the live part only once the sticky part has
     * completed. The sticky part has no observeOn, so it emits on the subscribing thread.
     */
    public Observable<Message2> subscribeSticky(final Integer what) {
        Predicate<Message2> filter = msg -> matchesWhat(what, msg);
        Observable<Message2> stickies = Observable.just(what).filter(stickyEvents::containsKey)
                .map(stickyEvents::get).filter(RxBus::isNonNull)
                .concatWith(observeEvents(filter, scheduler));
        return debug ? stickies.doOnNext(RxBus::logEvent) : stickies;
    }

    /**
     * Subscribers that already got a sticky message keep it. Only later subscribers see nothing
     * replayed.
     */
    public void clearStickies() {
        L.i("Rxbus", "removeAllStickies");
        stickyEvents.clear();
    }

    private Disposable subscribeTo(
            final Consumer<Message2> consumer, Observable<Message2> producer) {
        // In debug mode each message is logged with its consumer before the consumer runs.
        return debug ? producer.doOnNext(createDispatchAction(consumer)).subscribe(consumer)
                : producer.subscribe(consumer);
    }

    private Observable<Message2> observeEvents(Predicate<Message2> predicate,
            Scheduler consumingScheduler) {
        return events.observeOn(consumingScheduler).filter(predicate);
    }

    private static boolean isNonNull(Message2 msg) throws Exception {
        return msg != null;
    }

    private static boolean isPresent(Message2 msg) throws Exception {
        return msg != null;
    }

    private static boolean matchesWhat(Integer what, Message2 msg) throws Exception {
        // Unboxes what, so a null what throws when a message arrives.
        return what == msg.what();
    }

    private static void logEvent(Message2 msg) throws Exception {
        L.d("Rxbus", String.format("dispatch event %s", msg));
    }

    private static void logDispatch(Consumer<Message2> receiver,
            Message2 event) throws Exception {
        L.d("Rxbus", String.format("dispatch event %s to %s", event, receiver));
    }

    /**
     * Compares a sorted copy with the original. For example, {1, 2, 2} passes and {2, 1} throws.
     */
    private void verifyOrder(Integer[] interests) {
        Integer[] copy = Arrays.copyOf(interests, interests.length);
        Arrays.sort(copy);
        if (!Arrays.equals(copy, interests)) {
            throw new IllegalArgumentException("interests should be ordered");
        }
    }

    private boolean hasInterest(Integer[] interests, Message2 msg) throws Exception {
        return indexOf(interests, msg.what()) >= 0;
    }

    private Consumer<Message2> createDispatchAction(
            final Consumer<Message2> sink) {
        return event -> logDispatch(sink, event);
    }

    public void post(Message2 event) {
        L.i("Rxbus", "post: " + event);
        events.onNext(event);
    }

    public void postSticky(Message2 event) {
        L.i("Rxbus", "postSticky: " + event);
        // Replaces any earlier sticky with the same what, then also delivers it to live
        // subscribers.
        stickyEvents.put(event.what(), event);
        events.onNext(event);
    }

    public static class Builder {

        private Scheduler scheduler;

        private boolean debug;

        private boolean strict;

        public Builder scheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public RxBus build() {
            Scheduler schedulerToUse = scheduler;
            // If no scheduler was set, consumers run on the io scheduler.
            if (schedulerToUse == null) {
                schedulerToUse = io.reactivex.schedulers.Schedulers.io();
            }
            return new RxBus(schedulerToUse, debug, strict);
        }

    }

}
