package com.galnevel.api.meta.base.dto;

/**
 * Definition of a chipSetDeviceSize component, read from the server's form JSON.
 */
public class DefnFieldChipSetDeviceSize extends DefnFieldEditable {
}
