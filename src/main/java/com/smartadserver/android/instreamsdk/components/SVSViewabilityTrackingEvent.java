package com.smartadserver.android.instreamsdk.components;

import com.smartadserver.android.coresdk.components.trackingeventmanager.SCSTrackingEvent;
import com.smartadserver.android.coresdk.components.trackingeventmanager.SCSViewabilityTrackingEvent;

/**
 * Implementation of the {@link SCSViewabilityTrackingEvent} to work with SVS
 * Wraps a base {@link SCSTrackingEvent} with viewability tracking specific information
 *
 */
public class SVSViewabilityTrackingEvent implements SCSViewabilityTrackingEvent {

    /**
     * This class is an immutable wrapper. Name, URL and consumability are delegated to the wrapped
     * event, while exposition time and area are fixed at construction.
     */
    private SCSTrackingEvent event;
    private long expositionTime;
    private double area;


    /**
     * Instanciates a {@link SVSViewabilityTrackingEvent} object given a {@link SCSTrackingEvent} and the associated viewability info
     *
     * @param event the wrapped {@link SCSTrackingEvent} object
     * @param expositionTime the exposition time of the event
     * @param area the area of the event
     */
    public SVSViewabilityTrackingEvent(SCSTrackingEvent event, long expositionTime, double area) {

        this.event = event;
        this.expositionTime = expositionTime;
        this.area = area;

    }

    /**
     * Returns the event name
     *
     * @see SCSTrackingEvent#getEventName()
     *
     * @return name of the event
     */
    @Override
    public String getEventName() {

        return event.getEventName();

    }

    /**
     * Returns the tracking wrapped event tracking URL
     *
     * @return the tracking URL
     */
    @Override
    public String getEventUrl() {

        return event.getEventUrl();

    }

    @Override
    public boolean isEventConsumable() {

        return event.isEventConsumable();

    }

    /**
     * The time the view was really visible
     *
     * @see SCSViewabilityTrackingEvent#getEventExpositionTime()
     *
     * @return time the view was really visible
     */
    @Override
    public long getEventExpositionTime() {

        return expositionTime;

    }

    /**
     * The wrapped event area
     *
     * @see SCSViewabilityTrackingEvent#getEventArea()
     *
     * @return wrapped event area
     */
    @Override
    public double getEventArea() {

        return area;

    }


}
