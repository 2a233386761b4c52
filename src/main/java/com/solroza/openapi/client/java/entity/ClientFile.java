/*
 * File resource that adds a byte size to the shared resource fields.
 */
package com.solroza.openapi.client.java.entity;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 文件类
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ClientFile extends ClientResource {
  private static final long serialVersionUID = -9057434535994437458L;
  /**
   * 文件大小，单位为byte
   */
  private long size;

  public ClientFile() {
    super();
    // Setting the type here makes getType() report file for files built in code, not only for
    // deserialized ones.
    setType(Type.file);
  }

  /**
   * 返回文件的大小
   * 
   * @return 文件大小，单位为byte
   */
  public long getSize() {
    return size;
  }

  /**
   * 设置文件大小
   * 
   * @param size 文件大小
   * @return ClientFile对象
   */
  public ClientFile setSize(long size) {
    this.size = size;
    return this;
  }
}
