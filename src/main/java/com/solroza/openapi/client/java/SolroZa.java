/*
 * Client entry point that fixes the service path and binds a root URL and bearer token. folders()
 * and files() return request factories that share this client, which supplies the base URL and
 * token when a request runs.
 */
package com.solroza.openapi.client.java;

import com.solroza.openapi.client.java.service.Files;
import com.solroza.openapi.client.java.service.Folders;
import com.solroza.openapi.client.java.service.SolroZaClient;

/**
 * Solroza 客户端入口类
 */
public class SolroZa extends SolroZaClient {
  /*默认的RootURL */
  public static final String DEFAULT_ROOT_URL = "https://192.168.1.143/";
  /* 默认的Service Path */
  public static final String DEFAULT_SERVICE_PATH = "api/v1/";
  /*默认的base url */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * 通用请求方法
   */
  public static enum RequestMethod {
    /**
     * Each constant needs its own case in SolroZaClientRequest.executeUnparsed().
     */
    GET, POST, PUT, DELETE;
  };

  public SolroZa(String rootUrl, String authToken) {
    // The superclass rejects a root URL that is blank, lacks an http prefix or lacks a trailing
    // slash. The service path is always DEFAULT_SERVICE_PATH.
    super(rootUrl, DEFAULT_SERVICE_PATH, authToken);
  }

  public Folders folders() {
    return new Folders(this);
  }

  public Files files() {
    return new Files(this);
  }
}
