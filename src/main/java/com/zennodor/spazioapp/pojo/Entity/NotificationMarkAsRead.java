/*
 * Declares an empty class whose instances hold no data.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class NotificationMarkAsRead {
}
