// Stand-in for the IP camera SDK's stream types.
package com.lib.funsdk.support.models;

public enum FunStreamType { STREAM_SECONDARY }
