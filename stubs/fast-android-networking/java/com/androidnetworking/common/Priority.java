// Stand-in for Fast Android Networking: only the members this app calls; not the library's code.
package com.androidnetworking.common;

/** Request priority. The stand-in accepts it and runs every request in submission order. */
public enum Priority {
    MEDIUM,
    HIGH
}
