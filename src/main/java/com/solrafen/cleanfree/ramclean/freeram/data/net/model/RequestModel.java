/*
 * Adds nothing to BaseRequestModel; constructing it just runs that class's key and metadata setup.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

public class RequestModel extends BaseRequestModel {


    public RequestModel() {
        super();
    }
}
