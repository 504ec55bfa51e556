// Stand-in for linphone's presence status.
package org.linphone.core;

public enum OnlineStatus { Offline }
