/*
 * Lazily creates one Jersey client that all requests share, registering Jackson's JAX-RS provider
 * for JSON bodies. Later calls return the same instance, so a filter added to it, as the delete
 * test does, is shared too.
 */
package com.solroza.openapi.client.java.service;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;

/**
 * Jersey客户端工厂,所有请求共用一个客户端
 */
public class ClientFactory {
  private static Client client;

  /**
   * 返回Jersey客户端,其实体由Jackson读写为JSON;表单请求由jersey-multipart自动注册的writer发送
   * 
   * @return Jersey客户端
   */
  public static synchronized Client getInstance() {
    // The check runs under the class lock, so concurrent first calls create only one client.
    if (client == null) {
      ClientConfig config = new DefaultClientConfig();
      config.getClasses().add(JacksonJsonProvider.class);
      client = Client.create(config);
    }
    return client;
  }
}
