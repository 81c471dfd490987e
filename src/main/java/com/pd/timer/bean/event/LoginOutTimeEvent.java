/*
 * Empty marker class: it carries no data, so its type alone is the message.
 */
package com.pd.timer.bean.event;

public class LoginOutTimeEvent {
}
