package ru.pelraro.data.cmd.server;

/** Who asked for a letter: the user opening it or the prefetcher. */
public enum RequestInitiator {
	STANDARD, PREFETCH
}
