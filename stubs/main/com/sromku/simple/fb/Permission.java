/* Stand-in for the simple-fb library's Facebook permissions that the game asks for. */
package com.sromku.simple.fb;

public enum Permission {
    USER_ABOUT_ME,
    EMAIL,
    USER_FRIENDS
}
