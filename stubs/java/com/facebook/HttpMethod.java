// Stand-in for the Facebook SDK's HttpMethod: the Graph API verbs the game uses.
package com.facebook;

public enum HttpMethod {
    GET, DELETE
}
