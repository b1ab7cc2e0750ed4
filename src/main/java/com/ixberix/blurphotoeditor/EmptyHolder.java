/*
 * Declares an empty public final class that has no declared members.
 */
package com.ixberix.blurphotoeditor;

public final class EmptyHolder {
}
