/*
 * Base for the service groups. It keeps the client that every created request uses and turns blank
 * folder ids into "0".
 */
package com.solroza.openapi.client.java.service;

/**
 * 抽象服务类
 */
public abstract class AbstractService {
  protected final SolroZaClient solroZaClient;
  
  public AbstractService(SolroZaClient solroZaClient) {
    this.solroZaClient = solroZaClient;
  }
  
  /**
   * 父文件夹id为空时替换为"0"
   * 
   * @param folderId 父文件夹id
   * @return 父文件夹id
   */
  protected String fixParentFolderId(String folderId) {
    // Blank means null or whitespace only. For example, "  " becomes "0", while " 12 " is returned
    // untrimmed.
    if(folderId == null || "".equals(folderId.trim())) {
      folderId = "0";
    }
    return folderId;
  }
}
