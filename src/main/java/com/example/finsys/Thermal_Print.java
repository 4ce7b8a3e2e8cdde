package com.example.finsys;

/**
 * The Bluetooth thermal printer connection of the billing and issue screens. They hold one; the
 * socket itself comes from BTDeviceList and the text from Bluetooth_Printer_2inch_ThermalAPI.
 */
public class Thermal_Print {
}
