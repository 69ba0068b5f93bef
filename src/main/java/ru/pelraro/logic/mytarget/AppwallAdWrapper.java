package ru.pelraro.logic.mytarget;

/** Stand-in for an app-wall ad of the ad SDK (not rebuilt). */
public class AppwallAdWrapper {
}
