/*
 * Walks once through the client API against the server at args[0], which must end with a slash,
 * using token args[1]. It creates a folder, uploads a temporary file into it and lists the folder.
 * Then it downloads the content, renames the file and deletes the folder recursively, printing
 * each result.
 */
package com.solroza.openapi.client.java.example;

import com.solroza.openapi.client.java.SolroZa;
import com.solroza.openapi.client.java.entity.ClientFile;
import com.solroza.openapi.client.java.entity.ClientFolder;
import com.solroza.openapi.client.java.entity.ClientResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;

/**
 * 示例: args为rootUrl和token
 */
public class Example {
  public static void main(String[] args) throws Exception {
    SolroZa solroZa = new SolroZa(args[0], args[1]);

    ClientFolder folder = solroZa.folders().insert("example").execute();
    System.out.println("Created folder " + folder.getName() + " with id " + folder.getId());

    File local = File.createTempFile("hello", ".txt");
    FileOutputStream out = new FileOutputStream(local);
    out.write("Hello, SolroZa!".getBytes("UTF-8"));
    out.close();
    ClientFile file = solroZa.files().insert(folder.getId(), local).execute();
    // The printed size should be 15, the UTF-8 byte count of "Hello, SolroZa!".
    System.out.println("Uploaded " + file.getName() + " (" + file.getSize() + " bytes) with id " + file.getId());

    for (ClientResource item : solroZa.folders().list(folder.getId()).execute().getItems()) {
      System.out.println("Listed " + item.getType() + " " + item.getName());
    }

    InputStream content = solroZa.files().download(file.getId()).execute();
    System.out.println("Downloaded: " + new Scanner(content, "UTF-8").useDelimiter("\\A").next());

    // The returned entity replaces the local one, so the new name is printed.
    file = solroZa.files().update(file.getId(), "renamed.txt").execute();
    System.out.println("Renamed to " + file.getName());

    // Recursive, since the folder still holds the uploaded file; a non-empty folder is otherwise
    // refused, as the delete test shows.
    solroZa.folders().delete(folder.getId()).setRecursive(true).execute();
    System.out.println("Deleted folder " + folder.getId());
    // The local temporary file is removed last, after the remote folder is gone.
    local.delete();
  }
}
