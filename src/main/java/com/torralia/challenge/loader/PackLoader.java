/*
 * Reads pack and challenge definitions from XML files in the app's assets and turns them into
 * model objects. loadPacks parses the fixed index file into PackInfo entries, and each entry names
 * a further asset file. loadChallenges opens that file for one PackInfo and builds Challenge
 * objects holding their Puzzle objects, linking each child back to its parent. If a file cannot be
 * opened, the method shows a Toast and returns an empty list. A parse failure is only logged, and
 * the list built so far is returned.
 */
package com.torralia.challenge.loader;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.torralia.challenge.model.Challenge;
import com.torralia.challenge.model.Puzzle;
import com.torralia.challenge.packs.PackInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PackLoader {

    private static final String TAG = PackLoader.class.getName();

    /**
     * Returns packs in document order; a failed open of packs/packs.xml shows a Toast and returns
     * the empty list.
     */
    public static ArrayList<PackInfo> loadPacks (Context ctx) {
        ArrayList<PackInfo> packs = new ArrayList<PackInfo>();

        InputStream is = null;
        try {
            is = ctx.getAssets().open("packs/packs.xml");
        } catch (IOException e) {
            Toast.makeText(ctx, "Error while reading Packs-File!", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error while reading Packs-File!");
            return packs;
        }
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder		builder	= documentBuilderFactory.newDocumentBuilder();
            Document document = builder.parse(is);

            // Retrieve data from each pack node
            NodeList packNodes = document.getElementsByTagName("pack");
            for (int i = 0; i <  packNodes.getLength(); i++) {

                Node node = packNodes.item(i);
                if(node.getNodeType() == Node.ELEMENT_NODE) {
                    Element packNode = (Element)node;

                    // Each pack needs name, description and file elements with text; a missing or
                    // empty one makes item(0) or getFirstChild yield null, and the resulting
                    // NullPointerException is not caught here.
                    String name = packNode.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
                    String descr = packNode.getElementsByTagName("description").item(0).getFirstChild().getNodeValue();
                    String file = packNode.getElementsByTagName("file").item(0).getFirstChild().getNodeValue();

                    packs.add(new PackInfo(name,descr,file));
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
        } catch (SAXException e) {
            e.printStackTrace();
            Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
        }
        return packs;
    }

    /**
     * Builds one Challenge per challenge element, named by its name attribute, each holding one
     * Puzzle per puzzle element inside it; packinfo.getFile() is treated as an asset path.
     */
    public static ArrayList<Challenge> loadChallenges (Context ctx, PackInfo packinfo) {
        ArrayList<Challenge> challenges = new ArrayList<Challenge>();
        PreferenceManager.getDefaultSharedPreferences(ctx);
        InputStream is = null;
        try {
            is = ctx.getAssets().open(packinfo.getFile());
        } catch (IOException e) {
            Toast.makeText(ctx, "Error while reading Packs-File: " + packinfo.getFile(), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error while reading Packs-File: " + packinfo.getFile());
            return challenges;
        }
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder		builder	= documentBuilderFactory.newDocumentBuilder();
            Document document = builder.parse(is);

            // Retrieve data from each challenge node
            NodeList challNodes = document.getElementsByTagName("challenge");
            for (int i = 0; i< challNodes.getLength(); i++) {

                Challenge challenge = new Challenge();
                challenge.setPack(packinfo);

                challenge.setName(((Element) challNodes.item(i)).getAttribute("name"));

                // getElementsByTagName searches all descendants, so puzzles nested at any depth
                // under this challenge are collected.
                NodeList puzzles = ((Element) challNodes.item(i)).getElementsByTagName("puzzle");
                for (int j = 0; j < puzzles.getLength(); j++) {
                    Puzzle puzzle = new Puzzle();
                    // The back-references from puzzle to challenge and from challenge to pack let
                    // later code reach a puzzle's pack.
                    puzzle.setChallenge(challenge);

                    Element puzzleNode = (Element) puzzles.item(j);

                    // id and size must be decimal integers; otherwise Integer.parseInt throws
                    // NumberFormatException, which none of the catch blocks handle, so it leaves
                    // the method.
                    puzzle.setId(Integer.parseInt(puzzleNode.getAttribute("id")));
                    String size = puzzleNode.getElementsByTagName("size").item(0).getFirstChild().getNodeValue();
                    String flows = puzzleNode.getElementsByTagName("flows").item(0).getFirstChild().getNodeValue();

                    puzzle.setSize(Integer.parseInt(size));
                    // The flows text is handed to Puzzle.parseFlows, which expects
                    // comma-separated, delimited groups of four coordinates.
                    puzzle.parseFlows(flows);

                    challenge.addPuzzle(puzzle);
                }

                challenges.add(challenge);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
        } catch (SAXException e) {
            e.printStackTrace();
            Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Error while reading Packs-File!" + e.getMessage());
        }
        return challenges;
    }
}
