/*
 * Server answer envelope: errorCode, message and a payload of type T.
 */
package com.jaldatra.fitbutler.ViewModel;

public class APIResult<T> {
    public int errorCode;
    public String message;
    public T data;
}
