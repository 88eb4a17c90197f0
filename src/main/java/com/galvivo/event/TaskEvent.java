package com.galvivo.event;

/**
 * Posted on the EventBus: a task was completed on the server.
 */
public class TaskEvent {
}
