/*
 * Two request kinds: STANDARD and PREFETCH.
 */
package ru.pelraro.data.cmd.server;

public enum RequestInitiator {
	STANDARD, PREFETCH
}
