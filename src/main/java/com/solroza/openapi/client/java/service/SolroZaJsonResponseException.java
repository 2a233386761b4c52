/*
 * IOException raised for responses outside 2xx. It carries the parsed RestError alongside its
 * message.
 */
package com.solroza.openapi.client.java.service;

import com.solroza.openapi.client.java.entity.RestError;

import java.io.IOException;

/**
 * http请求异常,其中包含error的属性
 */
public class SolroZaJsonResponseException extends IOException {
  private static final long serialVersionUID = 5771711451178345280L;
  /**
   * Being transient, the error is not kept by Java serialization and reads as null after
   * deserialization.
   */
  private final transient RestError error;

  public SolroZaJsonResponseException(String reason, RestError error) {
    super(reason);
    this.error = error;
  }
  
  public RestError getError() {
    return error;
  }
}
