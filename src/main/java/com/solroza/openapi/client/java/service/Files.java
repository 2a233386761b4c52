/*
 * Factory for file requests. Each method returns an unexecuted request, and the caller runs it
 * with execute(). The inner request classes are non-static, so they take the client from the Files
 * object that made them. Uploads and content replacement send multipart bodies, metadata updates
 * send JSON by PUT, and downloads return the raw body as an InputStream.
 */
package com.solroza.openapi.client.java.service;

import com.solroza.openapi.client.java.SolroZa;
import com.solroza.openapi.client.java.entity.ClientFile;
import com.solroza.openapi.client.java.entity.ClientFolder;

import java.io.File;
import java.io.InputStream;

/**
 * Surdoc文件相关API
 * 
 */
public class Files extends AbstractService {
  public Files(SolroZaClient solroZaClient) {
    super(solroZaClient);
  }

  public Insert insert(ClientFile clientFile, File file) {
    return new Insert(clientFile, file);
  }

  public Insert insert(String parentId, File file) {
    // A blank parent id becomes "0", so the multipart body always carries a parentId field.
    parentId = fixParentFolderId(parentId);
    ClientFolder parent = (ClientFolder) new ClientFolder().setId(parentId);
    // The cast is needed because the chained setters return ClientResource.
    ClientFile clientFile = (ClientFile) new ClientFile().setParent(parent).setName(file.getName());
    return insert(clientFile, file);
  }

  public Download download(String fileId) {
    return new Download(fileId);
  }

  public Get get(String fileId) {
    return new Get(fileId);
  }

  public Update update(String fileId, File file) {
    return new Update(fileId, file);
  }

  public Update update(String fileId, String filename, String parentId) {
    ClientFolder parent = null;
    // Unlike insert, a blank parentId leaves the parent null. Null-field exclusion then drops it
    // from the JSON body.
    if (parentId != null && !"".equals(parentId.trim())) {
      parent = (ClientFolder) new ClientFolder().setId(parentId);
    }
    ClientFile clientFile = (ClientFile) new ClientFile().setId(fileId).setName(filename).setParent(parent);
    return new Update(clientFile);
  }

  public Update update(String fileId, String filename) {
    // With no parent id, only the file id and name go into the update.
    return update(fileId, filename, null);
  }

  public Delete delete(String fileId) {
    return new Delete(fileId);
  }

  /**
   * Each request class uses the solroZaClient of the Files object that created it.
   */
  public class Insert extends SolroZaClientRequest<ClientFile> {
    public static final String REST_PATH = "files/content";

    protected Insert(ClientFile clientFile, File file) {
      // No path variables are passed because this template has none. The body is multipart, not
      // JSON.
      super(null, ClientFile.class, REST_PATH, solroZaClient, null, SolroZa.RequestMethod.POST);
      initializeFormDataMultiPart(clientFile, file);
    }
  }

  public class Update extends SolroZaClientRequest<ClientFile> {
    public static final String REST_PATH = "files/{fileId}";

    protected Update(String fileId, File file) {
      // This replaces file content at a path different from REST_PATH. A null clientFile means no
      // parentId field is added.
      super(new String[] { fileId }, ClientFile.class, "files/{fileId}/content", solroZaClient, null, SolroZa.RequestMethod.POST);
      initializeFormDataMultiPart(null, file);
    }

    protected Update(ClientFile clientFile) {
      // The path variable is taken from the entity id, so the clientFile must have its id set. The
      // entity goes out as the JSON body.
      super(new String[] { clientFile.getId() }, ClientFile.class, REST_PATH, solroZaClient, clientFile, SolroZa.RequestMethod.PUT);
    }
  }

  public class Download extends SolroZaClientRequest<InputStream> {
    public static final String REST_PATH = "files/{fileId}/content";

    protected Download(String fileId) {
      super(new String[] { fileId }, InputStream.class, REST_PATH, solroZaClient, null, SolroZa.RequestMethod.GET);
      // The download flag changes the Accept header to any type. The body is then read as a
      // stream, not parsed as JSON.
      setDownload(true);
    }
  }

  public class Get extends SolroZaClientRequest<ClientFile> {
    public static final String REST_PATH = "files/{fileId}";

    protected Get(String fileId) {
      super(new String[] { fileId }, ClientFile.class, REST_PATH, solroZaClient, null, SolroZa.RequestMethod.GET);
    }
  }

  public class Delete extends SolroZaClientRequest<Void> {
    public static final String REST_PATH = "files/{fileId}";

    protected Delete(String fileId) {
      // With a Void response type, execute() closes the response and returns null.
      super(new String[] { fileId }, Void.class, REST_PATH, solroZaClient, null, SolroZa.RequestMethod.DELETE);
    }
  }
}
