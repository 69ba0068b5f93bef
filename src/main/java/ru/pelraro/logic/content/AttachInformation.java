package ru.pelraro.logic.content;

/** What is known of an attachment to be saved: its file name and type. */
public interface AttachInformation {

    String getFileName();

    String getContentType();
}
