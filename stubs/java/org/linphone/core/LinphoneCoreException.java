// Stand-in for linphone's LinphoneCoreException.
package org.linphone.core;

public class LinphoneCoreException extends Exception {
}
