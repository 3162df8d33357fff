// A plain stand-in of the Facebook SDK (com.facebook): the response of a Graph request.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
