/*
 * Copies an input stream into a newly created file and reports whether the file was written.
 */
package app.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把输入流的内容写入本地文件的类
 * 
 */
public class StreamSaver
{
  public synchronized boolean saveStream(String path, InputStream input)
    throws IOException
  {
    boolean saved = false;
    File file = new File(path);
    try
    {
      // createNewFile returns false when the path already exists, so an existing file is never
      // overwritten and false is returned; the input stream is still closed in every case.
      if (file.createNewFile())
      {
        FileOutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        while (true)
        {
          int count = input.read(buffer);
          if (count <= 0)
            break;
          output.write(buffer, 0, count);
        }
        output.close();
        saved = true;
      }
    }
    catch (IOException e)
    {
      // a partial file would refuse every later save to this path
      file.delete();
    }
    finally
    {
      input.close();
    }
    return saved;
  }
}
