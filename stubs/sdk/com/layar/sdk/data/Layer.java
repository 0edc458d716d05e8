package com.layar.sdk.data;

/**
 * Stand-in for the Layar SDK's layer of a recognised page.
 */
public class Layer {
}
