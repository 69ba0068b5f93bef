package ru.pelraro.logic.content;

/** Why an event could not be read from a message header. */
public enum HeaderEventError {
    NO_EVENT, PARSE_ERROR
}
