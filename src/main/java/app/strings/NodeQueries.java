/*
 * Static helpers over an element tree: a deep copy of a subtree into another node factory,
 * searches over one sibling chain that match element children by node name, by namespace URI with
 * local name, or by an attribute value, and small readers for names, attributes and text. Each
 * search walks forward from the first child, backward from the last child, or forward from the
 * sibling after a given start, and tests only element nodes (type 1). enable, disable and
 * isContent share Toggles.flag: while it is true they do nothing or report false, and
 * getTextContent, getLabel and getParentElement also change behaviour with it. copyTree builds its
 * exception message with scrambleText.
 */
package app.strings;

import app.xml.dom.Attr;
import app.xml.dom.Element;
import app.xml.dom.Element2;
import app.xml.dom.NodeFactory;
import app.xml.dom.NodeList;
import app.dom.ParseException;
import app.events.AttrImpl;
import app.events.Counters;
import app.events.MutationEventSupport;
import app.protocol.element.ValueElement;

public class NodeQueries {
   /**
    * Protected, so only subclasses and this package can create instances; all other members are
    * static.
    */
   protected NodeQueries() {
   }

   /**
    * Appends a copy of src and all its descendants as the last child of dst, creating every node
    * through dst's owner document. An unsupported node type stops the copy with
    * IllegalArgumentException, and the nodes copied before it stay attached.
    */
   public static void copyTree(Element2 src, Element2 dst) throws ParseException {
      NodeFactory dfactory = dst.getOwnerDocument();
      // The AttrImpl cast further down runs only when this is true.
      boolean mutation = dfactory instanceof MutationEventSupport;
      // start marks where climbing stops; after each descent parent is the source node whose copy
      // is dst, so the two move down and up together.
      Element2 start = src;
      Element2 parent = src;
      Element2 node = src;

      // depth-first walk over the source, appending a copy of each node under the copy of its parent
      while (node != null) {
         Element2 newNode;
         // The case codes are the DOM node type numbers, matching the factory call in each branch.
         short type = node.getNodeType();
         switch (type) {
            case 1:
               Element copy = dfactory.createElement(node.getNodeName());
               newNode = copy;
               NodeList attrs = node.getAttributes();
               // Attributes are copied by qualified name and string value, in the order the source
               // list returns them.
               int i = 0;

               for (int len = attrs.getLength(); i < len; ++i) {
                  Attr attr = (Attr)attrs.item(i);
                  String qName = attr.getNodeName();
                  String value = attr.getNodeValue();
                  copy.setAttribute(qName, value);
                  // An attribute reported as not specified in the source gets the same flag on the
                  // copy.
                  if (mutation && !attr.isSpecified()) {
                     Attr newAttr = copy.getAttributeNode(qName);
                     ((AttrImpl)newAttr).setSpecified(false);
                  }
               }
               break;
            case 3:
               newNode = dfactory.createTextNode(node.getNodeValue());
               break;
            case 4:
               newNode = dfactory.createCDATASection(node.getNodeValue());
               break;
            case 5:
               newNode = dfactory.createEntityReference(node.getNodeName());
               break;
            case 7:
               newNode = dfactory.createProcessingInstruction(node.getNodeName(), node.getNodeValue());
               break;
            case 8:
               newNode = dfactory.createComment(node.getNodeValue());
               break;
            default:
               // The message carries the unsupported type code and the node name.
               throw new IllegalArgumentException(scrambleText("") + type + scrambleText("") + node.getNodeName() + ')');
         }

         // Each copy is attached before the walk descends, so children always go under a parent
         // that is already in place.
         dst.appendChild(newNode);

         // Example: src holds A (which holds A1) and then B. src is copied into dst, the walk
         // descends with dst at src', copies A, descends with dst at A', copies A1, finds no
         // sibling, climbs once to B with dst back at src', copies B, and stops because parent is
         // now start.
         if (node.hasChildNodes()) {
            // descend; the children go under the copy just made
            parent = node;
            node = node.getFirstChild();
            dst = newNode;
         } else {
            node = node.getNextSibling();

            // climb back up until a following sibling turns up or the start node is reached
            while (node == null && parent != start) {
               node = parent.getNextSibling();
               // Moving parent and dst in the same step keeps dst the copy of parent.
               parent = parent.getParentNode();
               dst = dst.getParentNode();
            }
         }
      }
   }

   /**
    * Returns the first direct child that is an element, skipping text, comments and other nodes,
    * or null when there is none.
    */
   public static Element firstElement(Element2 node) {
      node = node.getFirstChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            return (Element)node;
         }

         node = node.getNextSibling();
      }

      return null;
   }

   /**
    * Returns the first element child for which isContent is false, so enabled ValueElement or
    * Counters children are passed over; gives null when every element child is enabled or there
    * are none.
    */
   public static Element firstContentElement(Element2 node) {
      node = node.getFirstChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            if (!isContent(node)) {
               return (Element)node;
            }

            node = node.getNextSibling();
         } else {
            node = node.getNextSibling();
         }
      }

      return null;
   }

   /**
    * Mirror of firstElement, walking backward from the last child.
    */
   public static Element lastElement(Element2 node) {
      node = node.getLastChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            return (Element)node;
         }

         node = node.getPreviousSibling();
      }

      return null;
   }

   /**
    * Last element child whose isContent is false, found by walking backward from the last child.
    */
   public static Element lastContentElement(Element2 node) {
      node = node.getLastChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            if (!isContent(node)) {
               return (Element)node;
            }

            node = node.getPreviousSibling();
         } else {
            node = node.getPreviousSibling();
         }
      }

      return null;
   }

   /**
    * Looks only at following siblings of node, never at node itself or its children.
    */
   public static Element nextElement(Element2 node) {
      node = node.getNextSibling();

      while (node != null) {
         if (node.getNodeType() == 1) {
            return (Element)node;
         }

         node = node.getNextSibling();
      }

      return null;
   }

   /**
    * Next following sibling element whose isContent is false; enabled ones are stepped over.
    */
   public static Element nextContentElement(Element2 node) {
      node = node.getNextSibling();

      while (node != null) {
         if (node.getNodeType() == 1) {
            if (isContent(node)) {
               node = node.getNextSibling();
            } else {
               return (Element)node;
            }
         } else {
            node = node.getNextSibling();
         }
      }

      return null;
   }

   /**
    * Sets the enabled state to true on a ValueElement, or else on a Counters node; a node of both
    * types is handled only as a ValueElement. While Toggles.flag is true, or for any other node,
    * nothing changes.
    */
   public static void enable(Element2 node) {
      if (!Toggles.flag && node instanceof ValueElement) {
         ((ValueElement)node).setEnabled(true, false);
         return;
      } else if (!Toggles.flag && node instanceof Counters) {
         ((Counters)node).setEnabled(true, false);
      }

   }

   /**
    * Same dispatch as enable, setting the state to false.
    */
   public static void disable(Element2 node) {
      if (!Toggles.flag && node instanceof ValueElement) {
         ((ValueElement)node).setEnabled(false, false);
         return;
      } else if (!Toggles.flag && node instanceof Counters) {
         ((Counters)node).setEnabled(false, false);
      }

   }

   /**
    * Reports the enabled state of a ValueElement or Counters node; any other node, and every node
    * while Toggles.flag is true, yields false.
    */
   public static boolean isContent(Element2 node) {
      boolean retVal = false;
      if (!Toggles.flag && node instanceof ValueElement) {
         retVal = ((ValueElement)node).isEnabled();
      } else if (!Toggles.flag && node instanceof Counters) {
         retVal = ((Counters)node).isEnabled();
      }

      return retVal;
   }

   /**
    * First element child whose node name equals name exactly, case sensitive; a null name matches
    * nothing.
    */
   public static Element findByName(Element2 node, String name) {
      node = node.getFirstChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            if (node.getNodeName().equals(name)) {
               return (Element)node;
            }

            node = node.getNextSibling();
         } else {
            node = node.getNextSibling();
         }
      }

      return null;
   }

   /**
    * Same test as findByName, scanning backward from the last child.
    */
   public static Element findLastByName(Element2 node, String name) {
      node = node.getLastChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            if (node.getNodeName().equals(name)) {
               return (Element)node;
            }

            node = node.getPreviousSibling();
         } else {
            node = node.getPreviousSibling();
         }
      }

      return null;
   }

   /**
    * Starts at the sibling after startnode, so feeding each result back in steps through all later
    * matches in order.
    */
   public static Element findNextByName(Element2 startnode, String name) {
      Element2 node;
      for (node = startnode.getNextSibling(); node != null; node = node.getNextSibling()) {
         if (node.getNodeType() == 1) {
            if (node.getNodeName().equals(name)) {
               return (Element)node;
            }
         }
      }

      return null;
   }

   /**
    * name is compared with the element's namespace URI and value with its local name; elements
    * with a null namespace URI never match.
    */
   public static Element findByNameAndValue(Element2 node, String name, String value) {
      node = node.getFirstChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            String lbl = node.getNamespaceURI();
            if (lbl != null && lbl.equals(name) && node.getLocalName().equals(value)) {
               return (Element)node;
            }

            node = node.getNextSibling();
         } else {
            node = node.getNextSibling();
         }
      }

      return null;
   }

   /**
    * Same test as findByNameAndValue, scanning backward from the last child.
    */
   public static Element findLastByNameAndValue(Element2 node, String name, String value) {
      node = node.getLastChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            String lbl = node.getNamespaceURI();
            if (lbl != null && lbl.equals(name) && node.getLocalName().equals(value)) {
               return (Element)node;
            }

            node = node.getPreviousSibling();
         } else {
            node = node.getPreviousSibling();
         }
      }

      return null;
   }

   /**
    * Same test as findByNameAndValue, over the siblings after startnode.
    */
   public static Element findNextByNameAndValue(Element2 startnode, String name, String value) {
      Element2 node;
      for (node = startnode.getNextSibling(); node != null; node = node.getNextSibling()) {
         if (node.getNodeType() == 1) {
            String lbl = node.getNamespaceURI();
            if (lbl != null && lbl.equals(name) && node.getLocalName().equals(value)) {
               return (Element)node;
            }
         }
      }

      return null;
   }

   /**
    * First element child whose node name equals any entry of names; an empty array finds nothing.
    * Children are tried in order, so an earlier child wins even if it matches a later entry of
    * names.
    */
   public static Element findByAnyName(Element2 node, String[] names) {
      node = node.getFirstChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            for (int i = 0; i < names.length; ++i) {
               if (node.getNodeName().equals(names[i])) {
                  return (Element)node;
               }
            }

            node = node.getNextSibling();
         } else {
            node = node.getNextSibling();
         }
      }

      return null;
   }

   /**
    * Same as findByAnyName, scanning backward from the last child.
    */
   public static Element findLastByAnyName(Element2 node, String[] names) {
      node = node.getLastChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            for (int i = 0; i < names.length; ++i) {
               if (node.getNodeName().equals(names[i])) {
                  return (Element)node;
               }
            }

            node = node.getPreviousSibling();
         } else {
            node = node.getPreviousSibling();
         }
      }

      return null;
   }

   /**
    * Same as findByAnyName, over the siblings after startnode.
    */
   public static Element findNextByAnyName(Element2 startnode, String[] names) {
      Element2 node = startnode.getNextSibling();

      for (; node != null; node = node.getNextSibling()) {
         if (node.getNodeType() == 1) {
            for (int i = 0; i < names.length; ++i) {
               if (node.getNodeName().equals(names[i])) {
                  return (Element)node;
               }
            }
         }
      }

      return null;
   }

   /**
    * Entry [i][0] is checked against the namespace URI and [i][1] against the local name, so each
    * inner array needs at least two elements. The first matching child in order wins, whichever
    * pair it matched.
    */
   public static Element findByAnyNameValue(Element2 node, String[][] nameValuePairs) {
      node = node.getFirstChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            for (int i = 0; i < nameValuePairs.length; ++i) {
               String lbl = node.getNamespaceURI();
               if (lbl != null && lbl.equals(nameValuePairs[i][0]) && node.getLocalName().equals(nameValuePairs[i][1])) {
                  return (Element)node;
               }
            }

            node = node.getNextSibling();
         } else {
            node = node.getNextSibling();
         }
      }

      return null;
   }

   /**
    * Same as findByAnyNameValue, scanning backward from the last child.
    */
   public static Element findLastByAnyNameValue(Element2 node, String[][] nameValuePairs) {
      node = node.getLastChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            for (int i = 0; i < nameValuePairs.length; ++i) {
               String lbl = node.getNamespaceURI();
               if (lbl != null && lbl.equals(nameValuePairs[i][0]) && node.getLocalName().equals(nameValuePairs[i][1])) {
                  return (Element)node;
               }
            }

            node = node.getPreviousSibling();
         } else {
            node = node.getPreviousSibling();
         }
      }

      return null;
   }

   /**
    * Same as findByAnyNameValue, over the siblings after startnode.
    */
   public static Element findNextByAnyNameValue(Element2 startnode, String[][] nameValuePairs) {
      Element2 node = startnode.getNextSibling();

      for (; node != null; node = node.getNextSibling()) {
         if (node.getNodeType() == 1) {
            for (int i = 0; i < nameValuePairs.length; ++i) {
               String lbl = node.getNamespaceURI();
               if (lbl != null && lbl.equals(nameValuePairs[i][0]) && node.getLocalName().equals(nameValuePairs[i][1])) {
                  return (Element)node;
               }
            }
         }
      }

      return null;
   }

   /**
    * First element child whose node name equals name and whose attrName attribute, as getAttribute
    * returns it, equals attrValue.
    */
   public static Element findByNameAttrValue(Element2 node, String name, String attrName, String attrValue) {
      node = node.getFirstChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            Element el = (Element)node;
            if (el.getNodeName().equals(name) && el.getAttribute(attrName).equals(attrValue)) {
               return el;
            }

            node = node.getNextSibling();
         } else {
            node = node.getNextSibling();
         }
      }

      return null;
   }

   /**
    * Same test as findByNameAttrValue, scanning backward from the last child.
    */
   public static Element findLastByNameAttrValue(Element2 node, String name, String attrName, String attrValue) {
      node = node.getLastChild();

      while (node != null) {
         if (node.getNodeType() == 1) {
            Element el = (Element)node;
            if (el.getNodeName().equals(name) && el.getAttribute(attrName).equals(attrValue)) {
               return el;
            }

            node = node.getPreviousSibling();
         } else {
            node = node.getPreviousSibling();
         }
      }

      return null;
   }

   /**
    * Same test as findByNameAttrValue, over the siblings after startnode.
    */
   public static Element findNextByNameAttrValue(Element2 startnode, String name, String attrName, String attrValue) {
      Element2 node = startnode.getNextSibling();

      for (; node != null; node = node.getNextSibling()) {
         if (node.getNodeType() == 1) {
            Element el = (Element)node;
            if (el.getNodeName().equals(name) && el.getAttribute(attrName).equals(attrValue)) {
               return el;
            }
         }
      }

      return null;
   }

   /**
    * Joins the values of direct text and CDATA children in order, so nested elements add nothing.
    * Null input gives null and a node without such children gives an empty string. Example:
    * children text "a", a comment, then CDATA "b" give "ab".
    */
   public static String getTextContent(Element2 node) {
      if (node == null) {
         return null;
      } else {
         StringBuffer text = new StringBuffer();
         node = node.getFirstChild();

         while (node != null) {
            // While Toggles.flag is true, text nodes are left out and only CDATA is kept.
            if (!Toggles.flag && node.getNodeType() == 3) {
               text.append(node.getNodeValue());
            } else if (node.getNodeType() == 4) {
               text.append(node.getNodeValue());
            }

            node = node.getNextSibling();
         }

         return text.toString();
      }
   }

   public static String getName(Element2 node) {
      return node.getNodeName();
   }

   /**
    * Uses the local name, falling back to the node name when it is null and Toggles.flag is false.
    */
   public static String getLabel(Element2 node) {
      String lbl = node.getLocalName();
      if (!Toggles.flag && lbl == null) {
         lbl = node.getNodeName();
      }

      return lbl;
   }

   /**
    * With Toggles.flag false, a parent that is not an Element yields null instead of being cast.
    */
   public static Element getParentElement(Element node) {
      Element2 parent = node.getParentNode();
      return !Toggles.flag && !(parent instanceof Element) ? null : (Element)parent;
   }

   public static NodeFactory getFactory(Element2 node) {
      return node.getOwnerDocument();
   }

   public static Element getRootElement(NodeFactory factory) {
      return factory.getRootElement();
   }

   public static Attr getAttr(Element node, String name) {
      return node.getAttributeNode(name);
   }

   public static Attr getAttrNS(Element node, String localName, String namespaceURI) {
      return node.getAttributeNodeNS(localName, namespaceURI);
   }

   /**
    * Copies the attribute list into a new array of the same length, in list order.
    */
   public static Attr[] getAttrs(Element node) {
      NodeList nl = node.getAttributes();
      Attr[] ret = new Attr[nl.getLength()];

      for (int i = 0; i < nl.getLength(); ++i) {
         ret[i] = (Attr)nl.item(i);
      }

      return ret;
   }

   public static String getAttrValue(Attr node) {
      return node.getValue();
   }

   public static String getAttrString(Element node, String name) {
      return node.getAttribute(name);
   }

   public static String getAttrStringNS(Element node, String localName, String namespaceURI) {
      return node.getAttributeNS(localName, namespaceURI);
   }

   /**
    * Returns the node's namespace URI.
    */
   public static String getData(Element2 node) {
      return node.getNamespaceURI();
   }

   /**
    * XORs each character with a key picked by its position modulo 5 from five fixed values;
    * applying it again restores the input, and an empty string comes back unchanged.
    */
   private static String scrambleText(String s) {
      if (s.isEmpty()) return s;
      char[] chars = s.toCharArray();
      int length = chars.length;
      int i = 0;
      // For a single character the first pass runs before any bound check, and every later pass
      // checks i < length, so the loop runs exactly length times.
      boolean checkBounds = length > 1;

      while (!checkBounds || i < length) {
         int key;
         switch (i % 5) {
            case 0:
               key = 43;
               break;
            case 1:
               key = 56;
               break;
            case 2:
               key = 32;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 126;
               break;
         }

         chars[i] = (char)(chars[i] ^ key);
         ++i;
         checkBounds = true;
      }

      return new String(chars);
   }
}
