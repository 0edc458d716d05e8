package com.layar.sdk.data;

/**
 * Stand-in for the Layar SDK's point of interest of a recognised page.
 */
public class Poi {
}
