package src.indexStructures.schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * <p>
 * Description: SchemaManager class is a central access point for
 * managing schema objects. It holds schema objects which are
 * previously created and creates new schema objects.
 * </p>
 *
 */
public class SchemaManager {
  /**
   * Directory where serialized schema objects are stored
   */
  private File defaultDirectory;

  /**
   * Represents current schema
   */
  private Schema currentSchema;

  /**
   * Creates a schema manager
   */
  public SchemaManager() {
    defaultDirectory = new File("output//structure//schemastore");
    if (!defaultDirectory.exists())
      defaultDirectory.mkdirs();
  }

  /**
   * Loads the schema between schema repository depending on the schema name
   * and creates new schema, if it is requested.
   *
   * @param file File which schema contents will be read
   * @param isNew True if new schema object will be created, otherwise false
   * @param schemaID Schema ID which is combined with schema name
   * @return An instance of <code>Schema</code> class
   */
  public Schema loadSchema(File file, boolean isNew, int schemaID) throws Exception {
    //Cleaning up previous loaded resources
    close();

    //Create an object file for that schema
    String fileName = file.getName();
    int dotIndex = fileName.lastIndexOf('.');
    String objectName = fileName.subSequence(0, dotIndex) + "_" + schemaID
        + ".xso";
    File tempFile = new File(defaultDirectory, objectName);

    if (isNew) { //If user requests newly created schema
      System.out.println("Creating new record ...");
      currentSchema = new Schema(file);
      currentSchema.setRecordID(schemaID);
      currentSchema.process();
    }
    else if (tempFile.exists()) {
      //If we already had this schema defined
      System.out.println("Reading from old records ...");
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(
          tempFile));
      currentSchema = (Schema) in.readObject();
      in.close();
    }
    else {
      currentSchema = createSchema(file, schemaID);
    }
    return currentSchema;
  }

  public Schema createSchema(File file, int schemaID) throws Exception{
    //Cleaning up previous loaded resources
    close();

    //Create an object file for that schema
    String fileName = file.getName();
    int dotIndex = fileName.lastIndexOf('.');
    String objectName = fileName.subSequence(0, dotIndex) + "_" + schemaID
        + ".xso";
    File tempFile = new File(defaultDirectory, objectName);

    if (tempFile.exists()) {
      //If we already had this schema defined
      System.out.println("Reading from old records ...");
      try {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(tempFile));
      currentSchema = (Schema) in.readObject();
      in.close();
      } catch (FileNotFoundException fnfe) {
        fnfe.printStackTrace();
        throw fnfe;
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      } catch (ClassNotFoundException cnfe) {
        cnfe.printStackTrace();
        throw cnfe;
      }
    }
    else { //If the schema has not been stored yet
      System.out.println("Creating new record ...");
      currentSchema = new Schema(file);
      currentSchema.setRecordID(schemaID);
      currentSchema.process();
    }
    return currentSchema;
  }

  /**
   * Closes currently opened schema
   */
  public void close() {
    //Saving/Serializing current schema
    if (currentSchema != null) {
      try {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
            new File(defaultDirectory, currentSchema.getName() + "_"
            + currentSchema.getRecordID() + ".xso")));
        out.writeObject(currentSchema);
        out.close();
      }
      catch (FileNotFoundException fnfe) {
        fnfe.printStackTrace();
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
  }

}
