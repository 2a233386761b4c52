/*
 * Models a folder resource for JSON exchange, with null fields left out when it is written. The
 * constructor marks it as a folder, and the nested ItemCollection carries a folder's listing as
 * shared ClientResource entries. Its setter returns itself so a listing can be built in one
 * chained expression.
 */
package com.solroza.openapi.client.java.entity;

import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 文件夹类
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ClientFolder extends ClientResource {
  private static final long serialVersionUID = 3316489870125624411L;

  public ClientFolder() {
    super();
    // Sets the type so that getType() matches this subclass from the start.
    setType(Type.folder);
  }

  /**
   * 文件夹中的文件和子文件夹,folders/{folderId}/items的响应
   */
  @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
  public static class ItemCollection {
    /**
     * 文件和文件夹,按"type"属性区分
     */
    private List<ClientResource> items;

    public List<ClientResource> getItems() {
      return items;
    }

    public ItemCollection setItems(List<ClientResource> items) {
      this.items = items;
      return this;
    }
  }
}
