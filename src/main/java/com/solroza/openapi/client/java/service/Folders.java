/*
 * Factory for folder requests: get, list, create, rename or move, and delete. Each method builds a
 * non-static inner request bound to this object's client. get and list turn a blank id into "0",
 * insert does the same for the parent id, and update returns null for a blank folder id. List can
 * add paging parameters, and Delete can add a recursive flag, before execute().
 */
package com.solroza.openapi.client.java.service;

import com.solroza.openapi.client.java.SolroZa;
import com.solroza.openapi.client.java.entity.ClientFolder;

/**
 * Surdoc文件夹相关API
 * 
 */
public class Folders extends AbstractService {
  public Folders(SolroZaClient solroZaClient) {
    super(solroZaClient);
  }

  public Get get(String folderId) {
    // A blank id becomes "0", so get(null) requests folders/0.
    folderId = fixParentFolderId(folderId);
    return new Get(folderId);
  }

  public List list(String folderId) {
    // As in get, a blank id lists folder "0".
    folderId = fixParentFolderId(folderId);
    return new List(folderId);
  }

  public Insert insert(ClientFolder clientFolder) {
    return new Insert(clientFolder);
  }

  public Insert insert(String name, String parentId) {
    parentId = fixParentFolderId(parentId);
    // A parent is always set, with id "0" when blank, so the JSON body always names a parent.
    ClientFolder clientFolder = (ClientFolder) new ClientFolder().setName(name).setParent((ClientFolder) new ClientFolder().setId(parentId));
    return new Insert(clientFolder);
  }

  public Insert insert(String name) {
    return insert(name, null);
  }

  public Update update(String folderId, String name, String parentId) {
    // A blank folderId returns null, not a request, so callers must check for null before calling
    // execute().
    if (folderId != null && !"".equals(folderId.trim())) {
      ClientFolder parent = null;
      // A blank parentId leaves the parent null. Null-field exclusion then drops it from the JSON,
      // so only the name changes.
      if (parentId != null && !"".equals(parentId.trim())) {
        parent = (ClientFolder) new ClientFolder().setId(parentId);
      }
      ClientFolder clientFolder = (ClientFolder) new ClientFolder().setId(folderId).setName(name).setParent(parent);
      return new Update(clientFolder);
    } else {
      return null;
    }
  }

  public Update update(String folderId, String name) {
    if (folderId != null && !"".equals(folderId.trim())) {
      // This check repeats the one in the three-argument overload, and a blank id gives the same
      // null result.
      return update(folderId, name, null);
    } else {
      return null;
    }
  }

  public Delete delete(String folderId) {
    // Unlike get and list, the id is passed through unchanged.
    return new Delete(folderId);
  }

  public class Get extends SolroZaClientRequest<ClientFolder> {
    private static final String REST_PATH = "folders/{folderId}";

    protected Get(String folderId) {
      super(new String[] { folderId }, ClientFolder.class, REST_PATH, solroZaClient, null, SolroZa.RequestMethod.GET);
    }
  }

  public class Insert extends SolroZaClientRequest<ClientFolder> {
    public static final String REST_PATH = "folders";

    protected Insert(ClientFolder clientFolder) {
      // The template has no variables, so the path array is null. The folder is sent as the JSON
      // body.
      super(null, ClientFolder.class, REST_PATH, solroZaClient, clientFolder, SolroZa.RequestMethod.POST);
    }
  }

  public class Update extends SolroZaClientRequest<ClientFolder> {
    public static final String REST_PATH = "folders/{folderId}";

    protected Update(ClientFolder clientFolder) {
      super(new String[] { clientFolder.getId() }, ClientFolder.class, REST_PATH, solroZaClient, clientFolder, SolroZa.RequestMethod.PUT);
    }
  }

  public class List extends SolroZaClientRequest<ClientFolder.ItemCollection> {
    private static final String REST_PATH = "folders/{folderId}/items";

    protected List(String folderId) {
      // The response body is parsed into ClientFolder.ItemCollection.
      super(new String[] { folderId }, ClientFolder.ItemCollection.class, REST_PATH, solroZaClient, null, SolroZa.RequestMethod.GET);
    }

    public List setLimit(int limit) {
      // Each call adds a value rather than replacing one. Calling setLimit(10) then setLimit(20)
      // sends limit=10&limit=20.
      return (List) super.addQueryParam("limit", String.valueOf(limit));
    }

    public List setOffset(int offset) {
      return (List) super.addQueryParam("offset", String.valueOf(offset));
    }
  }

  public class Delete extends SolroZaClientRequest<Void> {
    private static final String REST_PATH = "folders/{folderId}";

    protected Delete(String folderId) {
      super(new String[] { folderId }, Void.class, REST_PATH, solroZaClient, null, SolroZa.RequestMethod.DELETE);
    }

    public Delete setRecursive(boolean recursive) {
      // The flag is sent as the text "true" or "false", and repeated calls add repeated values.
      return (Delete) super.addQueryParam("recursive", String.valueOf(recursive));
    }
  }
}
