/*
 * Checks client behaviour that needs no server: validation of the root URL and the URLs that
 * request builders produce. buildHttpRequestUrl only computes a URI and sends nothing, so port
 * 8080 need not be listening.
 */
package com.solroza.openapi.client.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * 不需要服务器的测试:客户端的设置和请求的URL
 */
public class SolroZaTest {
  private final SolroZa solroZa = new SolroZa("http://127.0.0.1:8080/", "token");

  @Test
  public void rootUrlIsCheckedAndGivesBaseUrl() {
    // A blank URL, a non-http scheme and a URL without a trailing slash must each throw
    // IllegalArgumentException.
    for (String rootUrl : new String[] { " ", "ftp://127.0.0.1/", "http://127.0.0.1" }) {
      try {
        new SolroZa(rootUrl, "token");
        fail(rootUrl);
      } catch (IllegalArgumentException expected) {
      }
    }
    // The base URL is the root URL with api/v1/ appended.
    assertEquals("http://127.0.0.1:8080/api/v1/", solroZa.getBaseUrl());
  }

  @Test
  public void requestUrlHasPathVariableAndQuery() {
    URI list = solroZa.folders().list("a b").setLimit(2).setOffset(1).buildHttpRequestUrl();
    // The space in the id is encoded as %20. The query is stripped here and compared as a set
    // below, so the test does not depend on the order of limit and offset.
    assertEquals("http://127.0.0.1:8080/api/v1/folders/a%20b/items", list.toString().replaceAll("\\?.*", ""));
    assertEquals(new HashSet<String>(Arrays.asList("limit=2", "offset=1")), new HashSet<String>(Arrays.asList(list.getQuery().split("&"))));
    assertEquals("http://127.0.0.1:8080/api/v1/folders/0", solroZa.folders().get(" ").buildHttpRequestUrl().toString());
    assertEquals("http://127.0.0.1:8080/api/v1/folders/7?recursive=true",
        solroZa.folders().delete("7").setRecursive(true).buildHttpRequestUrl().toString());
    // The insert URL holds neither the folder name nor a query.
    assertEquals("http://127.0.0.1:8080/api/v1/folders", solroZa.folders().insert("a").buildHttpRequestUrl().toString());
  }
}
