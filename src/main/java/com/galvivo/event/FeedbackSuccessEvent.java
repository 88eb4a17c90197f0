package com.galvivo.event;

/**
 * Posted on the EventBus: a feedback was sent.
 */
public class FeedbackSuccessEvent {
}
