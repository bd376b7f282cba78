/*
 * Holds the id that cancel takes for a scheduled notification.
 */
package com.topfun.tool.notification;

/**
 * A scheduled local notification.
 */
public class Notification {
	private final int id;

	public Notification(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
