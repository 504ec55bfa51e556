// Stand-in for the device cloud SDK's device network states.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus { GizDeviceOffline, GizDeviceOnline }
