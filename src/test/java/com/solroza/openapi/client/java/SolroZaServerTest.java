/*
 * Runs end-to-end tests of the client library against an in-process server, started once per class
 * on a free port with the token "secret". Each test creates its own folders and files with SolroZa
 * request builders and calls execute(). It then checks the returned entities or the server's
 * listings. Server state lasts across tests, so tests make fresh folders and rely on no fixed id
 * except the root "0". Helpers write local temporary files, upload and download them. assertError
 * checks that a failing request raises a SolroZaJsonResponseException carrying the server's
 * message.
 */
package com.solroza.openapi.client.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solroza.openapi.client.java.entity.ClientFile;
import com.solroza.openapi.client.java.entity.ClientFolder;
import com.solroza.openapi.client.java.entity.ClientResource;
import com.solroza.openapi.client.java.service.ClientFactory;
import com.solroza.openapi.client.java.service.Folders;
import com.solroza.openapi.client.java.service.SolroZaClientRequest;
import com.solroza.openapi.client.java.service.SolroZaJsonResponseException;
import com.solroza.openapi.server.SolroZaServer;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 每个功能一个测试,通过客户端访问stubs/中的服务器替身
 */
public class SolroZaServerTest {
  /**
   * Started in startServer and stopped in stopServer; every test uses the same server and client.
   */
  private static HttpServer server;
  private static SolroZa solroZa;

  @Rule
  public TemporaryFolder temporaryFolder = new TemporaryFolder();

  @BeforeClass
  public static void startServer() throws IOException {
    // Port 0 lets the server pick a free port. The real one is read back from getAddress to build
    // the client's root URL, which must end with a slash.
    server = SolroZaServer.start(0, "secret");
    solroZa = new SolroZa("http://127.0.0.1:" + server.getAddress().getPort() + "/", "secret");
  }

  @AfterClass
  public static void stopServer() {
    // Delay 0 stops at once instead of waiting for open exchanges to finish.
    server.stop(0);
  }

  @Test
  public void folderInfo() throws IOException {
    ClientFolder folder = solroZa.folders().insert("info").execute();
    assertEquals("info", solroZa.folders().get(folder.getId()).execute().getName());
    // A blank id is treated as the root id "0".
    assertEquals("0", solroZa.folders().get(" ").execute().getId());
  }

  @Test
  public void listFolderItems() throws IOException {
    ClientFolder folder = solroZa.folders().insert("list").execute();
    upload(folder.getId(), "a.txt", "a");
    solroZa.folders().insert("sub", folder.getId()).execute();
    // The file uploaded first comes before the subfolder. The casts rely on each entry being read
    // back as ClientFile or ClientFolder.
    List<ClientResource> items = solroZa.folders().list(folder.getId()).execute().getItems();
    assertEquals(2, items.size());
    assertEquals("a.txt", ((ClientFile) items.get(0)).getName());
    assertEquals("sub", ((ClientFolder) items.get(1)).getName());
    // Of the two items, offset 1 skips the file and limit 1 keeps one item, so only the subfolder
    // is returned.
    items = solroZa.folders().list(folder.getId()).setLimit(1).setOffset(1).execute().getItems();
    assertEquals(1, items.size());
    assertEquals("sub", items.get(0).getName());
  }

  @Test
  public void insertFolder() throws IOException {
    ClientFolder parent = solroZa.folders().insert("parent").execute();
    // A folder inserted with only a name is placed in the root folder "0".
    assertEquals("0", parent.getParent().getId());
    ClientFolder child = solroZa.folders().insert("child", parent.getId()).execute();
    assertEquals(parent.getId(), child.getParent().getId());
    ClientFolder given = (ClientFolder) new ClientFolder().setName("given").setParent(child);
    // Inserting a prepared entity keeps the parent set on it, as the lookup of the saved folder
    // shows.
    given = solroZa.folders().insert(given).execute();
    assertEquals(child.getId(), solroZa.folders().get(given.getId()).execute().getParent().getId());
  }

  @Test
  public void renameAndMoveFolder() throws IOException {
    ClientFolder folder = solroZa.folders().insert("old").execute();
    ClientFolder target = solroZa.folders().insert("target").execute();
    assertEquals("new", solroZa.folders().update(folder.getId(), "new").execute().getName());
    // Renames and moves in one call. The move is checked through the target's listing, where the
    // folder is the only item.
    solroZa.folders().update(folder.getId(), "moved", target.getId()).execute();
    assertEquals("moved", solroZa.folders().list(target.getId()).execute().getItems().get(0).getName());
  }

  @Test
  public void deleteFolder() throws IOException {
    ClientFolder folder = solroZa.folders().insert("full").execute();
    ClientFile file = upload(folder.getId(), "a.txt", "a");
    // A non-recursive delete of a folder that holds a file fails with the server's message, and
    // the folder stays.
    assertError("Folder " + folder.getId() + " is not empty", solroZa.folders().delete(folder.getId()));
    // With recursive set, the folder and its contents both go, as the two lookups after it
    // confirm.
    solroZa.folders().delete(folder.getId()).setRecursive(true).execute();
    assertError("No folder with id " + folder.getId(), solroZa.folders().get(folder.getId()));
    assertError("No file with id " + file.getId(), solroZa.files().get(file.getId()));
  }

  @Test
  public void uploadFile() throws IOException {
    ClientFolder folder = solroZa.folders().insert("upload").execute();
    ClientFile file = upload(folder.getId(), "a.txt", "abc");
    assertEquals("a.txt", file.getName());
    // 3 is the UTF-8 byte count of "abc"; the name comes from the local file.
    assertEquals(3, file.getSize());
    assertEquals(folder.getId(), file.getParent().getId());
    ClientFile given = (ClientFile) new ClientFile().setParent(folder);
    // The given entity has no name, so b.txt comes from the uploaded file, while its parent is
    // taken from the entity.
    file = solroZa.files().insert(given, write("b.txt", "bc")).execute();
    assertEquals("b.txt", file.getName());
    assertEquals(folder.getId(), file.getParent().getId());
  }

  @Test
  public void fileInfo() throws IOException {
    ClientFile file = upload(null, "info.txt", "info");
    ClientFile got = solroZa.files().get(file.getId()).execute();
    assertEquals("info.txt", got.getName());
    assertEquals(4, got.getSize());
  }

  @Test
  public void downloadFile() throws IOException {
    ClientFile file = upload(null, "download.txt", "downloaded");
    assertEquals("downloaded", download(file));
  }

  @Test
  public void replaceFileContent() throws IOException {
    ClientFile file = upload(null, "replace.txt", "old");
    // The new size is 7, the byte count of "new one"; the download below checks that the content
    // was replaced.
    assertEquals(7, solroZa.files().update(file.getId(), write("new.txt", "new one")).execute().getSize());
    assertEquals("new one", download(file));
  }

  @Test
  public void renameAndMoveFile() throws IOException {
    ClientFile file = upload(null, "old.txt", "a");
    ClientFolder target = solroZa.folders().insert("target").execute();
    assertEquals("new.txt", solroZa.files().update(file.getId(), "new.txt").execute().getName());
    solroZa.files().update(file.getId(), "moved.txt", target.getId()).execute();
    assertEquals("moved.txt", solroZa.folders().list(target.getId()).execute().getItems().get(0).getName());
  }

  @Test
  public void deleteFile() throws IOException {
    ClientFile file = upload(null, "delete.txt", "a");
    // A one-element array lets the anonymous filter record the close, since captured locals must
    // be final.
    final boolean[] closed = { false };
    ClientFilter closeCheck = new ClientFilter() {
      @Override
      public ClientResponse handle(ClientRequest request) {
        // Passes the request on, then wraps the response body so that closing it sets the flag.
        ClientResponse response = getNext().handle(request);
        response.setEntityInputStream(new FilterInputStream(response.getEntityInputStream()) {
          @Override
          public void close() throws IOException {
            closed[0] = true;
            super.close();
          }
        });
        return response;
      }
    };
    // Added to the shared client only for this call; the finally removes it so later requests are
    // not wrapped.
    ClientFactory.getInstance().addFilter(closeCheck);
    try {
      solroZa.files().delete(file.getId()).execute();
    } finally {
      ClientFactory.getInstance().removeFilter(closeCheck);
    }
    // 响应类型为Void时,响应也要关闭
    assertTrue(closed[0]);
    assertError("No file with id " + file.getId(), solroZa.files().get(file.getId()));
  }

  @Test
  public void unknownIdRaisesServerMessage() {
    // The server's message for an unknown folder becomes the exception's message.
    assertError("No folder with id unknown", solroZa.folders().list("unknown"));
  }

  @Test
  public void tokenIsChecked() throws IOException {
    // Same server, wrong token.
    SolroZa other = new SolroZa(solroZa.getRootUrl(), "wrong");
    Folders.Get get = other.folders().get("0");
    assertError("Invalid auth token", get);
    // The request built under the wrong token succeeds after setAuthToken. So the token is read
    // when the request is executed, not when it is built.
    other.setAuthToken("secret");
    assertEquals("0", get.execute().getId());
  }

  @Test
  public void blankIdsInUpdates() throws IOException {
    // update with a blank or null id returns null instead of a request.
    assertNull(solroZa.folders().update(" ", "name"));
    assertNull(solroZa.folders().update(null, "name", "0"));
    ClientFolder parent = solroZa.folders().insert("parent").execute();
    ClientFolder folder = solroZa.folders().insert("folder", parent.getId()).execute();
    // A blank new parent id leaves the folder in its current parent. The file update below shows
    // the same.
    assertEquals(parent.getId(), solroZa.folders().update(folder.getId(), "renamed", " ").execute().getParent().getId());
    ClientFile file = upload(parent.getId(), "a.txt", "a");
    assertEquals(parent.getId(), solroZa.files().update(file.getId(), "b.txt", " ").execute().getParent().getId());
  }

  /**
   * Writes UTF-8 content into the per-test temporary folder, which JUnit deletes after each test;
   * the file name becomes the uploaded name.
   */
  private File write(String name, String content) throws IOException {
    File file = new File(temporaryFolder.getRoot(), name);
    FileOutputStream out = new FileOutputStream(file);
    out.write(content.getBytes("UTF-8"));
    out.close();
    return file;
  }

  private ClientFile upload(String parentId, String name, String content) throws IOException {
    return solroZa.files().insert(parentId, write(name, content)).execute();
  }

  private String download(ClientFile file) throws IOException {
    // The \A delimiter matches only at the start of input, so next() returns the whole body as one
    // token. An empty body would throw NoSuchElementException.
    return new Scanner(solroZa.files().download(file.getId()).execute(), "UTF-8").useDelimiter("\\A").next();
  }

  /**
   * Expects the request to fail. The message must appear both in the parsed error body and as the
   * exception message. A request that succeeds fails the test with that message.
   */
  private static void assertError(String message, SolroZaClientRequest<?> request) {
    try {
      request.execute();
      fail(message);
    } catch (IOException e) {
      assertTrue(e.toString(), e instanceof SolroZaJsonResponseException);
      assertEquals(message, ((SolroZaJsonResponseException) e).getError().getMessage());
      assertEquals(message, e.getMessage());
    }
  }
}
