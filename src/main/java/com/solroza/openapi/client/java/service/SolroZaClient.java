/*
 * Holds the root URL, service path and token that requests read when they execute. Setters changed
 * after requests are built therefore affect those requests too. The constructor validates the root
 * URL, and getBaseUrl() joins the root URL and service path without a separator.
 */
package com.solroza.openapi.client.java.service;

public abstract class SolroZaClient {

  /**
   * 服务器根路径
   */
  private String rootUrl;

  /**
   * Service路径
   */
  private String servicePath;

  /**
   * 验证用的Token
   */
  private String authToken;

  /**
   * HTTP请求头
   */
  static final String HEADER_PREFIX = "Bearer ";

  protected SolroZaClient(String rootUrl, String servicePath, String authToken) {
    // Null, empty and whitespace-only URLs all fall to the else branch and are rejected.
    if (rootUrl != null && rootUrl.length() != 0 && !rootUrl.trim().equals("")) {
      if (!rootUrl.startsWith("http")) {
        throw new IllegalArgumentException("Thr root url must start with 'http://' or 'https://', your url is " + rootUrl);
      } else {
        if (!rootUrl.endsWith("/")) {
          throw new IllegalArgumentException("The root url must end with '/', your url is " + rootUrl);
        }

        this.rootUrl = rootUrl;
        this.servicePath = servicePath;
        this.authToken = authToken;
      }
    } else {
      throw new IllegalArgumentException("The root url is not specified");
    }
  }

  /**
   * 返回SureDoc的baseUrl
   * 
   * @return SureDoc的baseUrl
   */
  public final String getBaseUrl() {
    // Request templates are appended to this result with no separator, as in ".../api/v1/" +
    // "files/{fileId}".
    return this.rootUrl + this.servicePath;
  }

  /**
   * 返回SureDoc根目录
   * 
   * @return SureDoc根目录
   */
  public String getRootUrl() {
    return rootUrl;
  }

  /**
   * SureDoc的根目录,必须以http开头,且以/结束
   * 
   * @param rootUrl SureDoc的根目录
   */
  public void setRootUrl(String rootUrl) {
    // This setter skips the constructor's prefix and trailing-slash checks.
    this.rootUrl = rootUrl;
  }

  /**
   * 返回SureDoc的服务路径
   * 
   * @return SureDoc的服务路径
   */
  public String getServicePath() {
    return servicePath;
  }

  /**
   * SureDoc的服务路径
   * 
   * @param servicePath SureDoc的服务路径
   */
  public void setServicePath(String servicePath) {
    this.servicePath = servicePath;
  }

  /**
   * 返回SureDoc认证令牌
   * 
   * @return SureDoc认证令牌
   */
  public String getAuthToken() {
    return authToken;
  }

  /**
   * SureDoc认证令牌
   * 
   * @param authToken SureDoc认证令牌
   */
  public void setAuthToken(String authToken) {
    // The token is read when a request executes, so a new token also applies to requests already
    // built.
    this.authToken = authToken;
  }
}
