// Stand-in for the chat SDK's push type; the SDK itself is not available here.
package com.hyphenate.push;

public enum EMPushType {
    MIPUSH
}
