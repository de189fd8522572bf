package src.indexStructures.schema;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class SchemaUtil {
 /**
  * Returns a Vector of all SchemaKey objects with a eqiual key values.
  * For the first found SchemaKey object, makes search upwards and downwards
  * for equal elements
  * @param keyList Vector list which holds SchemaKey objects
  * @param key Key to be searched
  * @return Vector of elements which matches key value
  */
 public static Vector binaryLabelSearch(Vector keyList, SchemaKey key) {
   //A binary search for finding key object. Then after
   //searching upward and backward directions separately
   //for finding all key elements
   int low = 0;
   int high = keyList.size() - 1;
   Vector keys = new Vector();

   //Quick check for our searched key value
   int cmpKey = ( (SchemaKey) keyList.firstElement()).compareTo(key);
   if (cmpKey > 0) {
     return keys;
   }

   cmpKey = ( (SchemaKey) keyList.lastElement()).compareTo(key);
   if (cmpKey < 0) {
     return keys;
   }

   //Binary search
   while (low <= high) {
     int mid = (low + high) / 2;
     SchemaKey tempKey = (SchemaKey) keyList.elementAt(mid);
     int cmp = tempKey.compareTo(key);
     if (cmp < 0) {
       low = mid + 1;
     }
     else if (cmp > 0) {
       high = mid - 1;
     }
     else {
       //Finds all other same elements through linear search
       keys.add(tempKey);

       //Searching in upper direction
       for (int i = mid - 1; i >= low; i--) {
         tempKey = (SchemaKey) keyList.elementAt(i);
         cmp = tempKey.compareTo(key);
         if (cmp == 0) {
           keys.add(tempKey);
         }
         else {
           break;
         }
       }

       //Searching in downward direction
       for (int i = mid + 1; i <= high; i++) {
         tempKey = (SchemaKey) keyList.elementAt(i);
         cmp = tempKey.compareTo(key);
         if (cmp == 0) {
           keys.add(tempKey);
         }
         else {
           break;
         }
       }
       break;
     }
   }
   return keys;
 }


  /**
   * Creates an url for loading the resources
   * @param fileName Name of the resource to be loaded
   * @return Created resource url
   */
  public  static URL createURL(String fileName) {
    URL url = null;

    try {
      // first attempt, assume it is a well formed url
      url = new URL(fileName);
    }
    catch (MalformedURLException ex) {
      // didn't work, assume its just a filename,
      // try convering it to a URL

      File f = new File(fileName);
      try {
        String path = f.getAbsolutePath();
        // change directory char to '/'
        // (makes sense on windows too since
        // microsoft file API accepts '/')
        String fs = System.getProperty("file.separator");
        if (fs.length() == 1) {
          char sep = fs.charAt(0);
          if (sep != '/') {
            path = path.replace(sep, '/');
          }
          if (path.charAt(0) != '/') {
            path = '/' + path;
          }
        }
        path = "file://" + path;
        // below still throws MalformedURLException
        url = new URL(path);
      }
      catch (MalformedURLException e) {
        System.out.println("Cannot create url for: " + fileName);
        System.exit(0);
      }
    }
    return url;
  }
}
