/*
 * Read-only view of an attachment's file name and content type.
 */
package ru.pelraro.logic.content;

public interface AttachInformation {

    String getFileName();

    String getContentType();
}
