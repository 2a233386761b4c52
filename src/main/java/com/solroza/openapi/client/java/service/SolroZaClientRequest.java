package com.solroza.openapi.client.java.service;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.sun.jersey.multipart.FormDataMultiPart;
import com.sun.jersey.multipart.file.FileDataBodyPart;
import com.solroza.openapi.client.java.SolroZa;
import com.solroza.openapi.client.java.entity.ClientFile;
import com.solroza.openapi.client.java.entity.RestError;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriBuilder;

/**
 * abstract solroza request.
 * 
 */
public abstract class SolroZaClientRequest<T> {
  private final SolroZaClient solroZaClient;
  /**
   * The variables in the URI
   */
  private final String[] pathVariables;
  /**
   * The URI (can contain parameters enclosed in curly brackets: <code>{}</code>)
   */
  private final String uriTemplate;
  /**
   * JSON内容的http请求包体
   */
  private final Object jsonContent;
  /**
   * 请求类型
   */
  private final SolroZa.RequestMethod requestMethod;
  /**
   * 响应的类型
   */
  private Class<T> responseClass;
  /**
   * 查询参数
   */
  private MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
  /**
   * 文件参数用到的表单请求
   */
  private FormDataMultiPart formDataMultiPart;
  /**
   * 是否下载文件
   */
  private boolean download = false;

  /**
   * @param pathVariables URI中动态的变量部分，变量部分的个数和调用时传入的参数值的个数必须是一致的。
   * @param responseClass 从this.executeUnparsed()得到的响应中的泛型类型
   * @param uriTemplate 请求的path
   * @param solroZaClient SureDoc客户端
   * @param jsonContent 作为Json串放在http请求体中的参数值
   * @param requestMethod http请求的方式
   */
  public SolroZaClientRequest(String[] pathVariables, Class<T> responseClass, String uriTemplate, SolroZaClient solroZaClient,
      Object jsonContent, SolroZa.RequestMethod requestMethod) {
    this.pathVariables = pathVariables;
    this.responseClass = responseClass;
    this.uriTemplate = uriTemplate;
    this.solroZaClient = solroZaClient;
    this.jsonContent = jsonContent;
    this.requestMethod = requestMethod;
  }

  /**
   * 执行HTTP请求
   * 
   * @return 解析后的响应对象,响应类型为Void时返回null
   * @throws IOException 各种网络异常
   */
  public T execute() throws IOException {
    // The status is always checked first, and an error status throws. For Void the body is never
    // read: the response is closed, and null is returned.
    ClientResponse clientResponse = executeUnparsed();
    if (Void.class.equals(responseClass)) {
      clientResponse.close();
      return null;
    } else {
      return clientResponse.getEntity(responseClass);
    }
  }

  private ClientResponse executeUnparsed() throws IOException {
    ClientResponse clientResponse = null;
    Client c = ClientFactory.getInstance();
    URI uri = buildHttpRequestUrl();

    WebResource r = c.resource(uri);
    WebResource.Builder builder = r.getRequestBuilder();

    // The token is read at execute time, so setAuthToken also affects requests that were created
    // earlier.
    builder.header(HttpHeaders.AUTHORIZATION, SolroZaClient.HEADER_PREFIX + solroZaClient.getAuthToken());

    if (download) {
      builder.accept(MediaType.WILDCARD_TYPE);
    } else {
      builder.accept(MediaType.APPLICATION_JSON_TYPE);
    }

    switch (requestMethod) {
      case GET:
        clientResponse = builder.get(ClientResponse.class);
        break;
      case POST:
        // A multipart form, once set, takes priority, and jsonContent is then ignored.
        if (formDataMultiPart != null) {
          clientResponse = builder.type(MediaType.MULTIPART_FORM_DATA_TYPE).post(ClientResponse.class, formDataMultiPart);
        } else {
          clientResponse = builder.entity(jsonContent, MediaType.APPLICATION_JSON_TYPE).post(ClientResponse.class);
        }
        break;
      case PUT:
        if (formDataMultiPart != null) {
          clientResponse = builder.type(MediaType.MULTIPART_FORM_DATA_TYPE).put(ClientResponse.class, formDataMultiPart);
        } else {
          clientResponse = builder.entity(jsonContent, MediaType.APPLICATION_JSON_TYPE).put(ClientResponse.class);
        }
        break;
      case DELETE:
        clientResponse = builder.delete(ClientResponse.class);
        break;
      // Unreachable while every constant has a case. A constant added without a case leaves
      // clientResponse null at getStatus().
      default:
        break;
    }

    int statusCode = clientResponse.getStatus();
    // Any status outside 200–299 is parsed as a RestError and thrown as
    // SolroZaJsonResponseException, so the error body must be parseable as RestError.
    if (statusCode >= 200 && statusCode < 300) {
      return clientResponse;
    } else {
      RestError error = clientResponse.getEntity(RestError.class);
      throw new SolroZaJsonResponseException(error.getMessage(), error);
    }
  }

  /**
   * 得到要在浏览器输入的URL
   * 
   * @return 要在浏览器输入的URL
   */
  public URI buildHttpRequestUrl() {
    UriBuilder uriBuilder = UriBuilder.fromPath(solroZaClient.getBaseUrl() + this.uriTemplate);
    for (Map.Entry<String, List<String>> e : queryParams.entrySet()) {
      for (String value : e.getValue()) {
        uriBuilder.queryParam(e.getKey(), value);
      }
    }

    // pathVariables fill the template variables in order and are encoded by UriBuilder. Their
    // count must match the variables in the template.
    return uriBuilder.build(pathVariables);
  }

  /**
   * 设置查询参数
   * 
   * @param paramName 参数名称
   * @param value 参数值
   * @return the same request
   */
  public SolroZaClientRequest<T> addQueryParam(String paramName, String value) {
    // add keeps earlier values, so one name can appear several times in the query.
    this.queryParams.add(paramName, value);
    return this;
  }

  /**
   * 设置查询参数
   * 
   * @param paramName 参数名称
   * @param values 参数值
   * @return the same request
   */
  public SolroZaClientRequest<T> addQueryParams(String paramName, String... values) {
    // put replaces every earlier value for this name.
    this.queryParams.put(paramName, Arrays.asList(values));
    return this;
  }

  protected final FormDataMultiPart getFormDataMultiPart() {
    return formDataMultiPart;
  }

  protected final void setFormDataMultiPart(FormDataMultiPart formDataMultiPart) {
    this.formDataMultiPart = formDataMultiPart;
  }

  /**
   * This changes only the Accept header that is sent.
   */
  protected final void setDownload(boolean download) {
    this.download = download;
  }

  /**
   * 初始化表单请求,加入要上传的文件和父文件夹id
   * 
   * @param clientFile 文件信息,可为null
   * @param file 要上传的文件
   */
  protected void initializeFormDataMultiPart(ClientFile clientFile, File file) {
    // The file always goes in a part named "file". "parentId" is added only when both clientFile
    // and its parent are non-null.
    FileDataBodyPart fileDataBodyPart = new FileDataBodyPart("file", file);
    FormDataMultiPart multiPart = new FormDataMultiPart();
    multiPart.bodyPart(fileDataBodyPart);
    if (clientFile != null && clientFile.getParent() != null) {
      multiPart.field("parentId", clientFile.getParent().getId());
    }

    setFormDataMultiPart(multiPart);
  }
}
