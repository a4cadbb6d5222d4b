package minenix.model;

/** Test data: an object of an old model class, left over in a database; DatabaseSurgeon deletes it. */
public class HierarchiesModel {
}
