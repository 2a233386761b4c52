/*
 * Answers the api/v1 routes with Jersey resource methods over two maps keyed by id. One holds
 * folder and file entities in insertion order, the other file bytes. Ids come from an incrementing
 * counter, and the constructor adds root folder "0". The same instance is registered as a request
 * filter, so the Bearer token check runs before every route. Routes are synchronized on the
 * instance. Unknown or mistyped ids, non-empty folders and bad tokens end in a JSON RestError with
 * status 404, 409 or 401.
 */
package com.solroza.openapi.server;

import com.solroza.openapi.client.java.entity.ClientFile;
import com.solroza.openapi.client.java.entity.ClientFolder;
import com.solroza.openapi.client.java.entity.ClientResource;
import com.solroza.openapi.client.java.entity.RestError;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.multipart.FormDataBodyPart;
import com.sun.jersey.multipart.FormDataParam;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;

/**
 * 文档服务器的替身(stand-in): the document server can't be had here, so this small server keeps
 * folders and files in memory and answers the REST API under api/v1/ that the library calls. It
 * listens on 127.0.0.1 only and accepts the one token it was started with.
 */
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
public class SolroZaServer implements ContainerRequestFilter {
  private final String authToken;
  /**
   * 所有文件和文件夹,按id
   */
  private final Map<String, ClientResource> resources = new LinkedHashMap<String, ClientResource>();
  /**
   * 文件内容,按id
   */
  private final Map<String, byte[]> contents = new HashMap<String, byte[]>();
  private int lastId = 0;

  public SolroZaServer(String authToken) {
    this.authToken = authToken;
    resources.put("0", new ClientFolder().setId("0").setName("root"));
  }

  /**
   * 在127.0.0.1的端口上启动服务器,端口为0时选一个空闲端口
   */
  public static HttpServer start(int port, String authToken) throws IOException {
    SolroZaServer server = new SolroZaServer(authToken);
    ResourceConfig config = new DefaultResourceConfig();
    config.getSingletons().add(server);
    config.getSingletons().add(new JacksonJsonProvider());
    config.getContainerRequestFilters().add(server);
    config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
    HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    httpServer.createContext("/api/v1", ContainerFactory.createContainer(HttpHandler.class, config));
    httpServer.start();
    return httpServer;
  }

  /**
   * args: port token
   */
  public static void main(String[] args) throws IOException {
    HttpServer httpServer = start(Integer.parseInt(args[0]), args[1]);
    System.out.println("Stand-in server on http://127.0.0.1:" + httpServer.getAddress().getPort() + "/api/v1/");
  }

  public ContainerRequest filter(ContainerRequest request) {
    if (!("Bearer " + authToken).equals(request.getHeaderValue(HttpHeaders.AUTHORIZATION))) {
      throw error(401, "Invalid auth token");
    }
    return request;
  }

  @GET
  @Path("folders/{id}")
  public synchronized ClientFolder getFolder(@PathParam("id") String id) {
    return find(ClientFolder.class, id);
  }

  @GET
  @Path("folders/{id}/items")
  public synchronized ClientFolder.ItemCollection listFolder(@PathParam("id") String id,
      @QueryParam("offset") int offset, @QueryParam("limit") @DefaultValue("100") int limit) {
    List<ClientResource> items = items(find(ClientFolder.class, id));
    items = items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
    return new ClientFolder.ItemCollection().setItems(items);
  }

  @POST
  @Path("folders")
  @Consumes(MediaType.APPLICATION_JSON)
  public synchronized ClientFolder insertFolder(ClientFolder folder) {
    return add(new ClientFolder(), folder.getName(), folder.getParent() == null ? "0" : folder.getParent().getId());
  }

  @PUT
  @Path("folders/{id}")
  @Consumes(MediaType.APPLICATION_JSON)
  public synchronized ClientFolder updateFolder(@PathParam("id") String id, ClientFolder folder) {
    return update(find(ClientFolder.class, id), folder);
  }

  @DELETE
  @Path("folders/{id}")
  public synchronized void deleteFolder(@PathParam("id") String id, @QueryParam("recursive") boolean recursive) {
    ClientFolder folder = find(ClientFolder.class, id);
    if (!recursive && !items(folder).isEmpty()) {
      throw error(409, "Folder " + id + " is not empty");
    }
    remove(folder);
  }

  @POST
  @Path("files/content")
  @Consumes(MediaType.MULTIPART_FORM_DATA)
  public synchronized ClientFile insertFile(@FormDataParam("file") FormDataBodyPart file, @FormDataParam("parentId") String parentId) {
    ClientFile clientFile = add(new ClientFile(), file.getContentDisposition().getFileName(), parentId == null ? "0" : parentId);
    return setContent(clientFile, file);
  }

  @GET
  @Path("files/{id}")
  public synchronized ClientFile getFile(@PathParam("id") String id) {
    return find(ClientFile.class, id);
  }

  @GET
  @Path("files/{id}/content")
  @Produces(MediaType.APPLICATION_OCTET_STREAM)
  public synchronized byte[] download(@PathParam("id") String id) {
    return contents.get(find(ClientFile.class, id).getId());
  }

  @POST
  @Path("files/{id}/content")
  @Consumes(MediaType.MULTIPART_FORM_DATA)
  public synchronized ClientFile updateContent(@PathParam("id") String id, @FormDataParam("file") FormDataBodyPart file) {
    return setContent(find(ClientFile.class, id), file);
  }

  @PUT
  @Path("files/{id}")
  @Consumes(MediaType.APPLICATION_JSON)
  public synchronized ClientFile updateFile(@PathParam("id") String id, ClientFile file) {
    return update(find(ClientFile.class, id), file);
  }

  @DELETE
  @Path("files/{id}")
  public synchronized void deleteFile(@PathParam("id") String id) {
    remove(find(ClientFile.class, id));
  }

  private <T extends ClientResource> T find(Class<T> type, String id) {
    ClientResource resource = resources.get(id);
    if (!type.isInstance(resource)) {
      throw error(404, "No " + (type == ClientFile.class ? "file" : "folder") + " with id " + id);
    }
    return type.cast(resource);
  }

  private List<ClientResource> items(ClientFolder folder) {
    List<ClientResource> items = new ArrayList<ClientResource>();
    for (ClientResource resource : resources.values()) {
      if (resource.getParent() == folder) {
        items.add(resource);
      }
    }
    return items;
  }

  private <T extends ClientResource> T add(T resource, String name, String parentId) {
    Date now = new Date();
    resource.setId(String.valueOf(++lastId)).setName(name).setParent(find(ClientFolder.class, parentId)).setCreateTime(now).setModifiedTime(now);
    resources.put(resource.getId(), resource);
    return resource;
  }

  private <T extends ClientResource> T update(T resource, ClientResource changes) {
    if (changes.getParent() != null) {
      resource.setParent(find(ClientFolder.class, changes.getParent().getId()));
    }
    resource.setName(changes.getName()).setModifiedTime(new Date());
    return resource;
  }

  private ClientFile setContent(ClientFile clientFile, FormDataBodyPart file) {
    byte[] content = file.getValueAs(byte[].class);
    contents.put(clientFile.getId(), content);
    clientFile.setSize(content.length).setModifiedTime(new Date());
    return clientFile;
  }

  private void remove(ClientResource resource) {
    if (resource instanceof ClientFolder) {
      for (ClientResource item : items((ClientFolder) resource)) {
        remove(item);
      }
    }
    resources.remove(resource.getId());
    contents.remove(resource.getId());
  }

  private static WebApplicationException error(int status, String message) {
    return new WebApplicationException(Response.status(status).entity(new RestError().setMessage(message)).type(MediaType.APPLICATION_JSON).build());
  }
}
