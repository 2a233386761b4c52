/*
 * Base for files and folders that Jackson serializes as JSON. The "type" property picks the
 * subclass on reading: "folder" maps to ClientFolder and "file" to ClientFile. Null fields are
 * left out of written JSON, so a partly filled object sends only what was set. Setters return this
 * for chaining, but their return type is ClientResource, so callers cast back to the subclass.
 */
package com.solroza.openapi.client.java.entity;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 资源抽象类,包含文件和文件夹
 */
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="type")
@JsonSubTypes({@JsonSubTypes.Type(value=ClientFolder.class, name="folder"), 
  @JsonSubTypes.Type(value=ClientFile.class, name="file")})
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public abstract class ClientResource implements Serializable{
  private static final long serialVersionUID = -6932921243184902083L;
  private String id;
  private String name;
  // Holds the same value as the JSON "type" id that selects the subclass.
  private Type type;
  private Date createTime;
  private Date modifiedTime;
  private String creator;
  /**
   * 父目录
   */
  private ClientFolder parent;
  /**
   * 枚举类型
   */
  public enum Type { file, folder };
  
  public String getId() {
    return id;
  }

  // Service code chains this with other setters and casts the result, because the declared return
  // type is the base class.
  public ClientResource setId(String id) {
    this.id = id;
    return this;
  }

  public String getName() {
    return name;
  }

  public ClientResource setName(String name) {
    this.name = name;
    return this;
  }

  public Type getType() {
    return type;
  }

  public ClientResource setType(Type type) {
    this.type = type;
    return this;
  }

  public Date getCreateTime() {
    return createTime;
  }

  public ClientResource setCreateTime(Date createTime) {
    this.createTime = createTime;
    return this;
  }

  public Date getModifiedTime() {
    return modifiedTime;
  }

  public ClientResource setModifiedTime(Date modifiedTime) {
    this.modifiedTime = modifiedTime;
    return this;
  }

  public String getCreator() {
    return creator;
  }

  public ClientResource setCreator(String creator) {
    this.creator = creator;
    return this;
  }

  public ClientFolder getParent() {
    return parent;
  }

  // Service code often sets a parent that has only an id, which is enough to name the target
  // folder in a request.
  public ClientResource setParent(ClientFolder parent) {
    this.parent = parent;
    return this;
  }
}
