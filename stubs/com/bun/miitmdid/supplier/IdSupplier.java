package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA device-id SDK: the ids of this device.
 */
public interface IdSupplier {
    String getOAID();
}
