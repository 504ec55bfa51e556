// Stand-in for the IP camera SDK's recorded-file entry.
package com.lib.sdk.struct;

public class H264_DVR_FILE_DATA {
}
