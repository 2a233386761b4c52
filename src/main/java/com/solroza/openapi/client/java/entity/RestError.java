/*
 * Holds the message from a server error body; setMessage returns this, so it can be chained.
 */
package com.solroza.openapi.client.java.entity;

/**
 * 服务器返回的错误信息
 */
public class RestError {
  /**
   * 错误描述
   */
  private String message;

  public String getMessage() {
    return message;
  }

  public RestError setMessage(String message) {
    this.message = message;
    return this;
  }
}
