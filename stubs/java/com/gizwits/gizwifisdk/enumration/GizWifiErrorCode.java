// Stand-in for the device cloud SDK's result codes.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode { GIZ_SDK_SUCCESS, GIZ_SDK_DEVICE_NOT_SUBSCRIBED }
